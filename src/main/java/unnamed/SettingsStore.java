package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * Reads and writes whole records of the MIDP record store. Record ids start at 1, so index 0 is
 * record 1.
 */
public final class SettingsStore
{
    // The bytes behind the last stream that openOutput gave.
    private static ByteArrayOutputStream buffer;

    private SettingsStore()
    {
    }

    /**
     * Throws when the store or the record is missing.
     */
    public static DataInputStream openInput( final String store, final int index ) throws Exception
    {
        final RecordStore rs = RecordStore.openRecordStore( store, false );
        try
        {
            return new DataInputStream( new ByteArrayInputStream( rs.getRecord( index + 1 ) ) );
        }
        finally
        {
            rs.closeRecordStore();
        }
    }

    public static DataOutputStream openOutput()
    {
        buffer = new ByteArrayOutputStream();
        return new DataOutputStream( buffer );
    }

    /**
     * Writes what was written to out as record index + 1: set where it exists, added where not.
     */
    public static void store( final DataOutputStream out, final String store, final int index, final boolean create )
    {
        try
        {
            out.flush();
            final byte[] data = buffer.toByteArray();
            final RecordStore rs = RecordStore.openRecordStore( store, create );
            try
            {
                try
                {
                    rs.setRecord( index + 1, data, 0, data.length );
                }
                catch ( InvalidRecordIDException e )
                {
                    rs.addRecord( data, 0, data.length );
                }
            }
            finally
            {
                rs.closeRecordStore();
            }
        }
        catch ( Exception e )
        {
            // not stored
        }
    }
}
