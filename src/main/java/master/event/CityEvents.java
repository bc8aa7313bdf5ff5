/*
 * Holds the event posted when the user picks a city; it carries the city's name.
 */
package master.event;

/**
 * 城市选择的事件。
 */
public class CityEvents {

    /** 选定了城市。 */
    public static class CityChangedEvent {
        public final String cityName;

        public CityChangedEvent(String cityName) {
            this.cityName = cityName;
        }
    }
}
