/*
 * Drives a headless HtmlUnit WebClient: gotoURL loads a page and records it with its URL, and a
 * window listener keeps both current when the top window later shows another page.
 * getCurrentScriptor scans the configured scriptors in order and builds a ScriptorImpl over the
 * current page for the first whose Ant-style pattern matches the current URL. The property and
 * action methods delegate to that scriptor. gotoURL must have been called first, and some pattern
 * must match, or they fail on a null scriptor.
 */
package valronia.runtime.defaultimpl;

import com.gargoylesoftware.htmlunit.NicelyResynchronizingAjaxController;
import com.gargoylesoftware.htmlunit.ScriptException;
import com.gargoylesoftware.htmlunit.SilentCssErrorHandler;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebWindowEvent;
import com.gargoylesoftware.htmlunit.WebWindowListener;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.javascript.JavaScriptErrorListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.util.AntPathMatcher;

import valronia.model.config.ApplicationConfig;
import valronia.model.config.ScriptorConfig;
import valronia.runtime.Application;
import valronia.runtime.Scriptor;

public class ApplicationImpl
        implements Application {

    private ApplicationConfig config = null;
    /**
     * Set together with currentPage by gotoURL and by the window listener; null means no page has
     * been loaded yet.
     */
    private URL currentURL = null;
    private WebClient webClient = null;
    private HtmlPage currentPage = null;
    /**
     * Listener registered by the latest gotoURL, kept so the next call can remove it.
     */
    private WebWindowListener windowListener = null;

    public ApplicationImpl( ApplicationConfig config ) {
        this.config = config;
        this.webClient = new WebClient();
        this.webClient.setCssErrorHandler( new SilentCssErrorHandler() );
        // Every method here is empty, so script errors, timeouts and bad or failing script URLs
        // are dropped without logging.
        this.webClient.setJavaScriptErrorListener( new JavaScriptErrorListener() {
            @Override
            public void scriptException( HtmlPage hp,
                    ScriptException se ) {
            }

            @Override
            public void timeoutError( HtmlPage hp,
                    long allowedTime,
                    long executionTime ) {
            }

            @Override
            public void malformedScriptURL( HtmlPage hp,
                    String url,
                    MalformedURLException mu ) {
            }

            @Override
            public void loadScriptError( HtmlPage hp,
                    URL url,
                    Exception exception ) {
            }
        } );
        // Makes Ajax requests started from the page's main thread run synchronously, so a loaded
        // page is settled when getPage returns.
        this.webClient.setAjaxController( new NicelyResynchronizingAjaxController() );
    }

    @Override
    public void gotoURL( URL url )
            throws Exception {
        // The page is loaded before the URL is stored, so if getPage throws, the previous page and
        // URL stay current.
        this.currentPage = this.webClient.getPage( url );
        this.currentURL = url;

        // Each call replaces the listener of the call before, so a content change is handled once.
        if ( this.windowListener != null ) {
            this.webClient.removeWebWindowListener( this.windowListener );
        }
        this.windowListener = new WebWindowListener() {
            @Override
            public void webWindowOpened( WebWindowEvent wwe ) {

            }

            @Override
            public void webWindowContentChanged( WebWindowEvent wwe ) {
                // Follow navigations the page makes on its own
                try {
                    // Only a new page in the top window counts; frame loads, about:blank and the
                    // page already held are ignored. For example, a form submit that loads its
                    // result in the top window updates both fields.
                    if ( currentPage != wwe.getNewPage() &&
                            wwe.getWebWindow() == wwe.getWebWindow().getTopWindow() &&
                            !wwe.getNewPage().getUrl().toString().equals( "about:blank" ) ) {
                        currentURL = wwe.getNewPage().getUrl();
                        // Keeps the page that the window shows, such as the answer to a POST.
                        currentPage = (HtmlPage) wwe.getNewPage();
                    }
                } catch ( Exception ex ) {
                    // Failures are only logged, so the event handling goes on without updating the
                    // state further.
                    Logger.getLogger( ApplicationImpl.class.getName() ).log( Level.SEVERE, null, ex );
                }
            }

            @Override
            public void webWindowClosed( WebWindowEvent wwe ) {

            }
        };
        this.webClient.addWebWindowListener( this.windowListener );
    }

    /**
     * Gives callers the same client, and so the same session and windows, that this object drives.
     */
    public WebClient getWebClient() {
        return this.webClient;
    }

    @Override
    public Scriptor getCurrentScriptor() {
        // No page has been loaded, so no scriptor can apply.
        if ( this.currentURL == null ) {
            return null;
        }

        for ( ScriptorConfig scriptorConfig : this.config.getScriptors() ) {
            AntPathMatcher matcher = new AntPathMatcher();

            if ( matcher.match( scriptorConfig.getUrlPattern(),
                    this.currentURL.toString() ) ) {
                try {
                    // A new ScriptorImpl on each call, built over whatever page is current at that
                    // moment.
                    return new ScriptorImpl( this.currentPage, scriptorConfig );
                } catch ( Exception ex ) {
                    Logger.getLogger( ApplicationImpl.class.getName() ).log( Level.SEVERE, null, ex );
                    // Construction errors are logged and rethrown unchecked, so the delegating
                    // methods surface them as IllegalStateException.
                    throw new IllegalStateException( ex );
                }

            } else {
                // Each non-matching pattern prints one line to standard output, such as
                // "pattern:false, url".
                System.out.println( scriptorConfig.getUrlPattern() + ":" + matcher.match( scriptorConfig.getUrlPattern(),
                        this.currentURL.toString() ) + ", " + this.currentURL.toString() );
            }
        }

        // No pattern matched; the delegating methods below then fail with a NullPointerException.
        return null;
    }

    @Override
    public Object getProperty( String propertyName ) {
        // The scriptor is looked up again on every access, so it follows the page that is current
        // at that moment.
        return this.getCurrentScriptor().getProperty( propertyName );
    }

    @Override
    public void setProperty( String propertyName, Object propertyValue ) {
        this.getCurrentScriptor().setProperty( propertyName, propertyValue );
    }

    @Override
    public Object executeAction( String name, Object[] args )
            throws Exception {
        return this.getCurrentScriptor().executeAction( name, args );
    }

    @Override
    public ApplicationConfig getApplicationConfig() {
        return this.config;
    }

}
