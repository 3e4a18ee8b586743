package com.uu.view.offline;

import com.uu.common.util.Closer;
import com.uu.view.datamanage.DataItem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Gives access to the tasks of the store it was made with.
 * <p>
 * A packet holds map tiles one after another, each as a tile download brings it: a byte, the
 * data level (byte), the column and row (int each), the data length in 2-byte units (unsigned
 * short), a byte, then the data.
 */
public class OfflineTaskManager
{
    private final OfflineStore store;
    
    OfflineTaskManager(OfflineStore store)
    {
        this.store = store;
    }
    
    /**
     * The tile's data from the first downloaded packet that holds it, or null when none does.
     */
    public final byte[] readTile(DataItem item) throws IOException
    {
        for (String path : store.getCompletedPaths())
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            try
            {
                while (true)
                {
                    in.readByte();
                    int level = in.readByte();
                    int col = in.readInt();
                    int row = in.readInt();
                    int size = in.readUnsignedShort() * 2;
                    in.readByte();
                    if (level == item.level && col == item.col && row == item.row)
                    {
                        byte[] data = new byte[size];
                        in.readFully(data);
                        return data;
                    }
                    in.skipBytes(size);
                }
            }
            catch (EOFException e)
            {
                // end of this packet
            }
            finally
            {
                Closer.close(in);
            }
        }
        return null;
    }
}
