package valronia.model.config;

/**
 * A named page property, found by a jQuery selector.
 */
public abstract class JqueryPropertyConfig {

    /**
     * Matched with equals, so case-sensitive; a null name fails the lookup with an exception.
     */
    private String name;
    private String selector;

    public String getName() {
        return this.name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getSelector() {
        return this.selector;
    }

    public void setSelector( String selector ) {
        this.selector = selector;
    }
}
