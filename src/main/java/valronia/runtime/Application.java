/*
 * Adds navigation by URL, lookup of the current Scriptor and access to the ApplicationConfig to
 * ScriptRunnable's property and action calls.
 */
package valronia.runtime;

import java.net.URL;

import valronia.model.config.ApplicationConfig;

public interface Application
        extends ScriptRunnable {

    public void gotoURL( URL url )
            throws Exception;

    public Scriptor getCurrentScriptor();

    public ApplicationConfig getApplicationConfig();
}
