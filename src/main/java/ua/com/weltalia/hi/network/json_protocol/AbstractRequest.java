/*
 * Empty marker interface that tags the request classes; it requires no methods.
 */
package ua.com.weltalia.hi.network.json_protocol;

public interface AbstractRequest<T extends AbstractRequest<T>> {

}
