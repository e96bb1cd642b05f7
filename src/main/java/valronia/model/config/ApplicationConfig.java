package valronia.model.config;

import java.util.List;

/**
 * The scriptors of an application, tried in list order.
 */
public class ApplicationConfig {

    /**
     * First match wins, so put specific patterns before catch-alls such as "**".
     */
    private List<ScriptorConfig> scriptors;

    public List<ScriptorConfig> getScriptors() {
        return this.scriptors;
    }

    public void setScriptors( List<ScriptorConfig> scriptors ) {
        this.scriptors = scriptors;
    }
}
