package valronia;

import javafx.scene.web.WebEngine;

public class Tester2 {

    public static void main( String[] args )
            throws Exception {
        WebEngine webEngine = new WebEngine();
        webEngine.load( "http://www.google.com.tw" );
        
        // The sleep keeps the process alive for three seconds so the load can start before main
        // returns.
        Thread.sleep( 3000 );
    }
}
