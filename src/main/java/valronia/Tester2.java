package valronia;

import javafx.application.Platform;
import javafx.scene.web.WebEngine;

public class Tester2 {

    public static void main( String[] args )
            throws Exception {
        // A WebEngine can only be made and used on the JavaFX thread once the platform runs.
        Platform.startup( () -> {
            WebEngine webEngine = new WebEngine();
            webEngine.load( args.length > 0 ? args[ 0 ] : "http://www.google.com.tw" );
        } );
        
        // The sleep keeps the process alive for three seconds so the load can start before main
        // returns.
        Thread.sleep( 3000 );
        Platform.exit();
    }
}
