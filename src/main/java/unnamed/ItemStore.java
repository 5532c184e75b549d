/*
 * Keeps five ints in a record of the "Tool" record store, written as five DataOutputStream ints,
 * 20 bytes in all. open must run before save or close. It creates the record filled with zeros
 * when the store is empty, and otherwise reads the values back. setValue and getValue touch only
 * the in-memory array, so changes reach the store only through save.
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

public final class ItemStore
{
    /**
     * Five slots; an index outside 0..4 makes setValue and getValue throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] values;
    /**
     * Id of the record that open and save use; it stays -1 until open finds or adds a record.
     */
    private int recordId;
    private RecordStore store;

    public ItemStore()
    {
        values = new int[5];
        recordId = -1;
        store = null;
    }

    public final void open()
    {
        try
        {
            store = RecordStore.openRecordStore("Tool", true);
            if (store.getNumRecords() == 0)
            {
                for (int i = 0; i < values.length; i++)
                {
                    values[i] = 0;
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream output = new DataOutputStream(buffer);
                for (int j = 0; j < values.length; j++)
                {
                    try
                    {
                        output.writeInt(values[j]);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                byte data[] = buffer.toByteArray();
                try
                {
                    if (store.getNumRecords() == 0)
                    {
                        // addRecord returns the new record's id, which save later needs for
                        // setRecord.
                        recordId = store.addRecord(data, 0, data.length);
                    } else
                    {
                        store.setRecord(recordId, data, 0, data.length);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            } else
            {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                // With the usual single record, its id differs from the starting -1, so the else
                // branch keeps that id and reads the record. Each record read overwrites all five
                // values, so with several records the last one read wins.
                while (records.hasNextElement())
                {
                    int i = records.nextRecordId();
                    byte record[];
                    if (recordId == i)
                    {
                        record = records.nextRecord();
                        recordId = records.nextRecordId();
                    } else
                    {
                        recordId = i;
                        record = store.getRecord(recordId);
                    }
                    readValues(record);
                }
            }
        } catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    public final void close()
    {
        try
        {
            // Any failure here, including a store left null by a failed open, is printed and not
            // rethrown.
            store.closeRecordStore();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void readValues(byte data[])
    {
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream input = new DataInputStream(buffer);
        // A record shorter than 20 bytes throws EOFException for each missing int. Each is
        // printed, and those slots keep their earlier values.
        for (int j = 0; j < values.length; j++)
        {
            try
            {
                values[j] = input.readInt();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public final void save()
    {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(buffer);
        for (int i = 0; i < values.length; i++)
        {
            try
            {
                output.writeInt(values[i]);
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        byte data[] = buffer.toByteArray();
        try
        {
            // setRecord replaces the whole record. If open failed, the exception from the null
            // store or the -1 id is printed and the values are not saved.
            store.setRecord(recordId, data, 0, data.length);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void setValue(int index, int value)
    {
        values[index] = value;
    }

    public final int getValue(int index)
    {
        return values[index];
    }

}
