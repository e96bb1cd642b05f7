/*
 * Builds a two-scriptor configuration and drives the sample login page through it: it reads the
 * heading, types a user name, calls signIn, and reads the greeting on the page that follows.
 */
package valronia;

import java.util.ArrayList;
import java.util.List;

import valronia.model.config.ApplicationConfig;
import valronia.model.config.JqueryPropertyConfig;
import valronia.model.config.JqueryTextPropertyConfig;
import valronia.model.config.JqueryValuePropertyConfig;
import valronia.model.config.ScriptorConfig;
import valronia.runtime.defaultimpl.ApplicationImpl;

/**
 * Signs in on a login page and reads the welcome page that its form leads to.
 */
public class Example {

    public static void main( String[] args )
            throws Exception {
        ApplicationImpl app = new ApplicationImpl( config() );
        // Nothing has been loaded yet, so no scriptor has been chosen.
        System.out.println( "Scriptor before navigation: " + app.getCurrentScriptor() );
        app.gotoURL( Example.class.getResource( "/login.html" ) );
        System.out.println( app.getProperty( "heading" ) );
        app.setProperty( "user", "alice" );
        // signIn gets "Hello" as its argument; the tests expect it to return "Hello, alice" and to
        // lead to the welcome page.
        System.out.println( app.executeAction( "signIn", new Object[] { "Hello" } ) );
        System.out.println( app.getProperty( "greeting" ) );
    }

    public static ApplicationConfig config() {
        ApplicationConfig config = new ApplicationConfig();
        // The list is copied into an ArrayList so callers can append scriptors, as the tests do
        // with a catch-all. The trailing * on the welcome pattern also matches anything after
        // welcome.html, such as a query string.
        config.setScriptors( new ArrayList<>( List.of(
                scriptor( "**/login.html",
                        property( new JqueryTextPropertyConfig(), "heading", "h1" ),
                        property( new JqueryValuePropertyConfig(), "user", "input[name=user]" ) ),
                scriptor( "**/welcome.html*",
                        property( new JqueryTextPropertyConfig(), "greeting", "#greeting" ) ) ) ) );
        return config;
    }

    public static ScriptorConfig scriptor( String urlPattern, JqueryPropertyConfig... properties ) {
        ScriptorConfig scriptor = new ScriptorConfig();
        scriptor.setUrlPattern( urlPattern );
        // With no properties this sets an empty, unmodifiable list.
        scriptor.setProperties( List.of( properties ) );
        return scriptor;
    }

    /**
     * Takes a fresh subclass instance and fills it in, so the subclass alone decides between val
     * and text.
     */
    static JqueryPropertyConfig property( JqueryPropertyConfig property, String name,
            String selector ) {
        property.setName( name );
        property.setSelector( selector );
        return property;
    }
}
