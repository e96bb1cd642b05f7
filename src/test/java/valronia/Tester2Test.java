/*
 * Checks that Tester2.main requests the URL it is given, using a local HTTP server that records
 * every request path.
 */
package valronia;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class Tester2Test {

    @Test
    public void loadsTheGivenURL()
            throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
        server.createContext( "/", exchange -> {
            paths.add( exchange.getRequestURI().getPath() );
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders( 200, -1 );
            exchange.close();
        } );
        server.start();
        try {
            Tester2.main( new String[] { "http://127.0.0.1:" + server.getAddress().getPort() + "/page" } );
        } finally {
            // Stopping the server in finally frees the port even when main throws.
            server.stop( 0 );
        }
        assertTrue( paths.toString(), paths.contains( "/page" ) );
    }
}
