package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

/**
 * Reads the whole resource at a URL through the Generic Connection Framework.
 */
public final class ResourceLoader
{
    private byte[] bytes;

    private ResourceLoader()
    {
    }

    public static ResourceLoader load( final String url )
    {
        final ResourceLoader rl = new ResourceLoader();

        try
        {
            final InputConnection connection = (InputConnection) Connector.open( url, Connector.READ );
            try
            {
                rl.bytes = readAll( connection.openInputStream() );
            }
            finally
            {
                connection.close();
            }
        }
        catch ( Exception e )
        {
            // could not be read, no bytes
        }

        return rl;
    }

    /**
     * The bytes read, or null where the resource could not be read.
     */
    public byte[] getBytes()
    {
        return bytes;
    }

    /**
     * Reads in to its end and closes it.
     */
    static byte[] readAll( final InputStream in ) throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            final byte[] chunk = new byte[512];
            int n;
            while ( ( n = in.read(chunk) ) != -1 )
                out.write( chunk, 0, n );
        }
        finally
        {
            in.close();
        }

        return out.toByteArray();
    }
}
