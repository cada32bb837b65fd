package eu.telvivio.lupaalertemasina;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map tiles come from outside servers that cannot be reached here, and osmdroid 4.3's tile
 * downloader needs org.apache.http, which the host does not have (each attempt kills a tile thread
 * with NoClassDefFoundError). This shadow tells osmdroid to use no data connection, so it keeps to
 * its cache and the map shows blank tiles under its markers, route and labels.
 * Needs @Config(instrumentedPackages = "org.osmdroid.tileprovider").
 */
@Implements(value = MapTileProviderBase.class, isInAndroidSdk = false)
public class ShadowTileFaraRetea {

    @Implementation
    protected boolean useDataConnection() {
        return false;
    }
}
