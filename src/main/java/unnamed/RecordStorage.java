/*
 * Stores one int in the record store named by recordName. saveScore writes it as the four bytes of
 * DataOutputStream.writeInt and loadScore reads the first record back with DataInputStream;
 * openRecordStore is called with create set, so a missing store is made empty. Failures are
 * printed and, when loading, give 0.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
   private String recordName = "PayRecord";

   public int loadScore() {
      try {
         RecordStore store = RecordStore.openRecordStore(this.recordName, true);
         RecordEnumeration records = store.enumerateRecords(null, null, false);
         // Only the first enumerated record is read; an empty store gives 0.
         return records.hasNextElement()?fromBytes(records.nextRecord()):0;
      } catch (RecordStoreException e) {
         e.printStackTrace();
         return 0;
      }
   }

   public void saveScore(int value) {
      try {
         RecordStore store = RecordStore.openRecordStore(this.recordName, true);
         byte[] data;
         // A null from toBytes means serialization failed, and nothing is written.
         if((data = toBytes(value)) == null) {
            return;
         }

         // The first save adds a record; later saves overwrite each existing record with the same
         // bytes.
         if(store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
            return;
         }

         // Overwrite every existing record with the new value.
         RecordEnumeration records = store.enumerateRecords(null, null, false);
         while(records.hasNextElement()) {
            store.setRecord(records.nextRecordId(), data, 0, data.length);
         }
      } catch (RecordStoreException e) {
         e.printStackTrace();
      }

   }

   private static byte[] toBytes(int value) {
      try {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         DataOutputStream output;
         (output = new DataOutputStream(buffer)).writeInt(value);
         output.flush();
         output.close();
         return buffer.toByteArray();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   private static int fromBytes(byte[] data) {
      try {
         ByteArrayInputStream buffer = new ByteArrayInputStream(data);
         DataInputStream input;
         // readInt needs four bytes; a shorter record raises an IOException, caught below, giving
         // 0.
         int value = (input = new DataInputStream(buffer)).readInt();
         input.close();
         return value;
      } catch (IOException e) {
         e.printStackTrace();
         return 0;
      }
   }
}
