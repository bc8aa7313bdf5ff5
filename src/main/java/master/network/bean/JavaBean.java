package master.network.bean;

/**
 * Marker for every type a reply is parsed into.
 */
public interface JavaBean {
}
