/*
 * Holds a static no-argument method whose body is empty, so calling it has no effect.
 */
package retrofit2;

public final class Platform$$ExternalSyntheticApiModelOutline2
{
    public static void m() {
    }
}
