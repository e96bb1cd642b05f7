/*
 * Runs ApplicationImpl against the example configuration plus a catch-all scriptor, checking
 * scriptor choice, property access, actions, and the page kept after form posts. The last two
 * tests swap the web client's connection for a MockWebConnection, so requests can be counted
 * without a server. JUnit makes a new instance for each test, so every test starts with a fresh
 * config and list.
 */
package valronia.runtime.defaultimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.gargoylesoftware.htmlunit.HttpMethod;
import com.gargoylesoftware.htmlunit.MockWebConnection;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import valronia.Example;
import valronia.model.config.ApplicationConfig;
import valronia.model.config.ScriptorConfig;

public class ApplicationImplTest {

    private ApplicationConfig config = Example.config();
    private List<ScriptorConfig> scriptors = this.config.getScriptors();
    private URL login = ApplicationImplTest.class.getResource( "/login.html" );
    private ApplicationImpl app = null;

    @Before
    public void setUp() {
        // The "**" scriptor has no properties and matches any URL; because it is appended last, it
        // wins only when no example scriptor matches.
        this.scriptors.add( Example.scriptor( "**" ) );
        this.app = new ApplicationImpl( this.config );
    }

    @Test
    public void picksTheFirstMatchingScriptor()
            throws Exception {
        assertNull( this.app.getCurrentScriptor() );
        this.app.gotoURL( this.login );
        // The login URL matches both the first scriptor and the catch-all, so the one earlier in
        // the list must be chosen.
        assertSame( this.scriptors.get( 0 ), this.app.getCurrentScriptor().getScriptorConfig() );
    }

    @Test
    public void readsAndWritesProperties()
            throws Exception {
        this.app.gotoURL( this.login );
        assertEquals( "Please sign in", this.app.getProperty( "heading" ) );
        // user is a value property on an empty input, so val returns an empty string.
        assertEquals( "", this.app.getProperty( "user" ) );
        // heading is a text property, so this write replaces the h1's text.
        this.app.setProperty( "heading", "Sign in" );
        this.app.setProperty( "user", "alice" );
        assertEquals( "Sign in", this.app.getProperty( "heading" ) );
        assertEquals( "alice", this.app.getProperty( "user" ) );
        assertThrows( IllegalArgumentException.class, () -> this.app.getProperty( "none" ) );
    }

    @Test
    public void runsActionsAndFollowsTheirNavigation()
            throws Exception {
        this.app.gotoURL( this.login );
        this.app.setProperty( "user", "alice" );
        assertEquals( "Hello, alice", this.app.executeAction( "signIn", new Object[] { "Hello" } ) );
        // After signIn the page changes, and the current scriptor follows it to the welcome
        // pattern at index 1.
        assertSame( this.scriptors.get( 1 ), this.app.getCurrentScriptor().getScriptorConfig() );
        assertEquals( "Welcome user=alice", this.app.getProperty( "greeting" ) );
        // none is not a function of the window, so executeAction rejects it.
        assertThrows( IllegalArgumentException.class,
                () -> this.app.executeAction( "none", new Object[ 0 ] ) );
    }

    @Test
    public void keepsThePageThatAPostedFormShows()
            throws Exception {
        MockWebConnection connection = new MockWebConnection();
        connection.setResponse( new URL( "http://localhost/login" ), "<form method='post' "
                + "action='/welcome'></form><script>function send() { document.forms[ 0 ].submit(); }</script>" );
        connection.setResponse( new URL( "http://localhost/welcome" ), "<p>Welcome</p>" );
        this.app.getWebClient().setWebConnection( connection );
        this.app.gotoURL( new URL( "http://localhost/login" ) );
        this.app.executeAction( "send", new Object[ 0 ] );
        assertEquals( HttpMethod.POST, connection.getLastMethod() );
        // Two requests are made: the GET of the login page and the POST of the form.
        assertEquals( 2, connection.getRequestCount() );
    }

    @Test
    public void readsTheTopPageThatAFormPostedToItsOwnURLShows()
            throws Exception {
        MockWebConnection connection = new MockWebConnection();
        connection.setDefaultResponse( "<h1>Frame</h1>" );
        connection.setResponse( new URL( "http://localhost/login.html" ), "<h1>Sign in</h1><form "
                + "method='post'></form><iframe src='/frame'></iframe><script>function send() { "
                + "document.forms[ 0 ].submit(); }</script>" );
        this.app.getWebClient().setWebConnection( connection );
        this.app.gotoURL( new URL( "http://localhost/login.html" ) );
        this.app.executeAction( "send", new Object[ 0 ] );
        // Four requests are made: the login page and its iframe, then the posted page, which has
        // the same URL and gets the same response, and its iframe again.
        assertEquals( 4, connection.getRequestCount() );
        // The heading comes from the top page, not from the frame's h1, whose text is Frame.
        assertEquals( "Sign in", this.app.getProperty( "heading" ) );
    }
}
