// Stand-in server (see Server): one part of the app's API. Every class of this package whose name ends in "Routes"
// and that implements this interface is found and registered by Server.start(); no list to edit.
package stubserver;

public interface Routes {
    void register(Router router);
}
