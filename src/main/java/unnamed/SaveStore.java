/*
 * Keeps five ints in memory and stores them as a single record in a named RMS record store. load
 * opens or creates the store; if it is empty it writes defaults and keeps the new record id,
 * otherwise it reads the stored record into memory. setValue and getValue only touch memory, and
 * save writes the array back to the remembered record. load has to run before save or close,
 * because both use the store and record id it sets.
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

public final class SaveStore {
    private int recordId;
    private RecordStore store;
    private int[] values;

    public SaveStore() {
        this.values = new int[5];
        // Stays -1 until load assigns the id of a real record.
        this.recordId = -1;
        this.store = null;
    }

    public final void load() {
        try {
            this.store = RecordStore.openRecordStore("GoldMiner2010", true);
            if (this.store.getNumRecords() == 0) {
                // Slot 3 starts at 1, all others at 0.
                for (int i = 0; i < this.values.length; ++i) {
                    if (i == 3) {
                        this.values[i] = 1;
                    } else {
                        this.values[i] = 0;
                    }
                }

                // Write initial values.
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bao);

                // Each value is written as a 4-byte big-endian int, so the record is 20 bytes.
                for (int i = 0; i < this.values.length; ++i) {
                    try {
                        dos.writeInt(this.values[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                byte[] stuff = bao.toByteArray();

                try {
                    // The store was found empty just above, so the addRecord branch is the one
                    // taken here.
                    if (this.store.getNumRecords() == 0) {
                        this.recordId =
                                this.store.addRecord(stuff, 0, stuff.length);
                    } else {
                        this.store.setRecord(this.recordId, stuff, 0,
                                stuff.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Load stored values.
                RecordEnumeration en =
                        this.store.enumerateRecords(null, null, false);

                // Each record found overwrites values. With the usual single record, recordId ends
                // up as that record's id, which save then rewrites.
                while (en.hasNextElement()) {
                    byte[] buf;
                    int currentId = en.nextRecordId();

                    if (this.recordId == currentId) {
                        buf = en.nextRecord();
                        this.recordId = en.nextRecordId();
                    } else {
                        this.recordId = currentId;
                        buf = this.store.getRecord(this.recordId);
                    }

                    this.readValues(buf);
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public final void close() {
        try {
            this.store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void readValues(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        for (int i = 0; i < this.values.length; ++i) {
            try {
                // If the record is too short, every read from there on fails, and those slots keep
                // their earlier values.
                this.values[i] = dis.readInt();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public final void save() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bao);

        for (int i = 0; i < this.values.length; ++i) {
            try {
                dos.writeInt(this.values[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] stuff = bao.toByteArray();

        try {
            // Replaces the record in place, using the id that load found or created.
            this.store.setRecord(this.recordId, stuff, 0, stuff.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setValue(int index, int data) {
        this.values[index] = data;
    }

    public final int getValue(int index) {
        return this.values[index];
    }
}
