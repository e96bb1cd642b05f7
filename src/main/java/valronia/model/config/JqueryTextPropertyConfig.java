/*
 * A JqueryPropertyConfig subtype that declares no members of its own.
 */
package valronia.model.config;

public class JqueryTextPropertyConfig
        extends JqueryPropertyConfig {

}
