/*
 * Binds one loaded HtmlUnit page to one scriptor configuration and first makes sure the page's
 * window has a jQuery function. Each configured property is read or written by selecting its
 * elements with jQuery and then calling val or text on that selection. Actions are global
 * functions of the window, called by name. Every script call goes through call, which runs the
 * function on the page and returns its script result.
 */
package valronia.runtime.defaultimpl;

import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.sourceforge.htmlunit.corejs.javascript.Function;
import net.sourceforge.htmlunit.corejs.javascript.Scriptable;
import net.sourceforge.htmlunit.corejs.javascript.ScriptableObject;

import valronia.model.config.JqueryPropertyConfig;
import valronia.model.config.JqueryValuePropertyConfig;
import valronia.model.config.ScriptorConfig;
import valronia.runtime.Scriptor;

/**
 * Reads and writes the configured properties of one page with jQuery and calls its script
 * functions as actions.
 */
public class ScriptorImpl
        implements Scriptor {

    private HtmlPage page = null;
    private ScriptorConfig config = null;

    public ScriptorImpl( HtmlPage page, ScriptorConfig config )
            throws Exception {
        // Both fields are set before the jQuery check, because window() reads the page.
        this.page = page;
        this.config = config;
        // A page with no jQuery of its own gets the webjar's copy.
        if ( !( ScriptableObject.getProperty( this.window(), "jQuery" ) instanceof Function ) ) {
            // The bundled jQuery is run as a script of the page, which defines jQuery on its
            // window before any property is used.
            try ( InputStream in = ScriptorImpl.class.getResourceAsStream(
                    "/META-INF/resources/webjars/jquery/3.7.1/jquery.min.js" ) ) {
                page.executeJavaScript( new String( in.readAllBytes(), StandardCharsets.UTF_8 ) );
            }
        }
    }

    @Override
    public ScriptorConfig getScriptorConfig() {
        return this.config;
    }

    @Override
    public Object getProperty( String propertyName ) {
        // With no arguments, val and text act as getters, so the result is the current value or
        // text.
        return this.jquery( propertyName, new Object[ 0 ] );
    }

    @Override
    public void setProperty( String propertyName, Object propertyValue ) {
        // One argument makes val or text a setter, and the jQuery object it returns is dropped.
        this.jquery( propertyName, new Object[] { propertyValue } );
    }

    @Override
    public Object executeAction( String name, Object[] args )
            throws Exception {
        // The name is looked up on the window, so only functions global to the page, such as
        // signIn in the example, can be actions; any other name throws IllegalArgumentException.
        return this.call( this.window(), name, args );
    }

    private Scriptable window() {
        return this.page.getEnclosingWindow().getScriptableObject();
    }

    // Selects the property's elements, then calls val or text on them with the args.
    private Object jquery( String propertyName, Object[] args ) {
        // The first property whose name matches is used; a name that matches none falls through to
        // the exception below.
        for ( JqueryPropertyConfig property : this.config.getProperties() ) {
            if ( property.getName().equals( propertyName ) ) {
                Scriptable selection = (Scriptable) this.call( this.window(), "jQuery",
                        new Object[] { property.getSelector() } );
                // Value properties use val, for form fields; every other subtype uses text.
                return this.call( selection,
                        property instanceof JqueryValuePropertyConfig ? "val" : "text", args );
            }
        }
        throw new IllegalArgumentException( "No property " + propertyName );
    }

    private Object call( Scriptable thisObject, String name, Object[] args ) {
        Object function = ScriptableObject.getProperty( thisObject, name );
        if ( !( function instanceof Function ) ) {
            throw new IllegalArgumentException( "No function " + name );
        }
        // The function runs with the document element as its scope, and the Java value of its
        // result is returned.
        return this.page.executeJavaScriptFunction( function, thisObject, args,
                this.page.getDocumentElement() ).getJavaScriptResult();
    }
}
