package valronia.model.config;

import java.util.List;

/**
 * The properties of the pages whose whole URL matches an Ant-style pattern.
 */
public class ScriptorConfig {

    private String urlPattern;
    private List<JqueryPropertyConfig> properties;

    public String getUrlPattern() {
        return this.urlPattern;
    }

    public void setUrlPattern( String urlPattern ) {
        this.urlPattern = urlPattern;
    }

    public List<JqueryPropertyConfig> getProperties() {
        return this.properties;
    }

    public void setProperties( List<JqueryPropertyConfig> properties ) {
        this.properties = properties;
    }
}
