package unnamed;

/**
 * One palette entry: its name and its 0xRRGGBB value. The id is the entry's position in
 * ColorPalette.colors.
 */
public final class ColorEntry
{
    public final String name;
    public int value;

    public ColorEntry( final String name, final int value )
    {
        this.name = name;
        this.value = value;
    }
}
