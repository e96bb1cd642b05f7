package valronia.runtime.defaultimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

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
        this.scriptors.add( Example.scriptor( "**" ) );
        this.app = new ApplicationImpl( this.config );
    }

    @Test
    public void picksTheFirstMatchingScriptor()
            throws Exception {
        assertNull( this.app.getCurrentScriptor() );
        this.app.gotoURL( this.login );
        assertSame( this.scriptors.get( 0 ), this.app.getCurrentScriptor().getScriptorConfig() );
    }

    @Test
    public void readsAndWritesProperties()
            throws Exception {
        this.app.gotoURL( this.login );
        assertEquals( "Please sign in", this.app.getProperty( "heading" ) );
        assertEquals( "", this.app.getProperty( "user" ) );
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
        assertSame( this.scriptors.get( 1 ), this.app.getCurrentScriptor().getScriptorConfig() );
        assertEquals( "Welcome user=alice", this.app.getProperty( "greeting" ) );
        assertThrows( IllegalArgumentException.class,
                () -> this.app.executeAction( "none", new Object[ 0 ] ) );
    }
}
