/*
 * A ScriptRunnable that also exposes a ScriptorConfig.
 */
package valronia.runtime;

import valronia.model.config.ScriptorConfig;

public interface Scriptor
        extends ScriptRunnable {

    public ScriptorConfig getScriptorConfig();

}
