package master.network.bean;

import java.io.Serializable;

/**
 * A related course in a course's details.
 */
public class CourseBeanNew implements Serializable {
}
