package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore2
{
    private int[] values;
    private int recordId;
    private RecordStore store;

    public SaveStore2()
    {
        values = new int[5];
        // -1 means no record is known; save fails until open has set a real id.
        recordId = -1;
        store = null;
    }

    public final void open()
    {
        try
        {
            // On first run, writes a single record of five zero ints, 20 bytes.
            store = RecordStore.openRecordStore("Tool", true);
            if (store.getNumRecords() == 0)
            {
                for (int i = 0; i < values.length; i++)
                {
                    values[i] = 0;
                }
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
                for (int j = 0; j < values.length; j++)
                {
                    try
                    {
                        dataoutputstream.writeInt(values[j]);
                    } catch (IOException ioexception)
                    {
                        ioexception.printStackTrace();
                    }
                }

                byte data[] = bytearrayoutputstream.toByteArray();
                try
                {
                    // Always true on this path, since the store was just found empty.
                    if (store.getNumRecords() == 0)
                    {
                        recordId = store.addRecord(data, 0, data.length);
                    } else
                    {
                        store.setRecord(recordId, data, 0, data.length);
                    }
                } catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            } else
            {
                // Every record is read in turn, so values end up holding the last record read, and
                // recordId its id.
                RecordEnumeration recordenumeration = store.enumerateRecords(null, null, false);
                while (recordenumeration.hasNextElement())
                {
                    int i = recordenumeration.nextRecordId();
                    byte record[];
                    if (recordId == i)
                    {
                        record = recordenumeration.nextRecord();
                        // This moves the enumeration on a second time, so a record can be skipped.
                        recordId = recordenumeration.nextRecordId();
                    } else
                    {
                        recordId = i;
                        record = store.getRecord(recordId);
                    }
                    readValues(record);
                }
            }
        } catch (RecordStoreException recordstoreexception)
        {
            recordstoreexception.printStackTrace();
        }
    }

    public final void close()
    {
        try
        {
            store.closeRecordStore();
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void readValues(byte data[])
    {
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
        DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
        // A short record leaves the remaining values unchanged; each missing int is printed as an
        // error.
        for (int j = 0; j < values.length; j++)
        {
            try
            {
                values[j] = datainputstream.readInt();
            } catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
    }

    public final void save()
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
        for (int i = 0; i < values.length; i++)
        {
            try
            {
                dataoutputstream.writeInt(values[i]);
            } catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }

        byte data[] = bytearrayoutputstream.toByteArray();
        try
        {
            // Overwrites the record found or created by open; with no open, this fails and prints
            // the error.
            store.setRecord(recordId, data, 0, data.length);
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void setValue(int i, int j)
    {
        values[i] = j;
    }

    public final int getValue(int i)
    {
        return values[i];
    }

}
