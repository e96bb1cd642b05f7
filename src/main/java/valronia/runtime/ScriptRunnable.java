/*
 * Named properties can be read and written, and named actions run with an argument array,
 * returning a result or throwing.
 */
package valronia.runtime;

public interface ScriptRunnable {

    public Object getProperty( String propertyName );

    public void setProperty( String propertyName, Object propertyValue );

    public Object executeAction( String name, Object[] args )
            throws Exception;

}
