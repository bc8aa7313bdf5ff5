/*
 * Holds one gift banner's sender name, avatar URL and count, all fixed at construction, plus a
 * shown flag that starts false and is the only field that changes.
 */
package master.live.c;

/**
 * A gift sent in a live room, as its banner shows it: who sent it, their avatar and how many.
 */
public class EffectInfo {
    private String name;
    private String headUrl;
    private int number;
    /**
     * False until setShowed marks the banner as played.
     */
    private boolean showed;

    public EffectInfo(String name, String headUrl, int number) {
        this.name = name;
        this.headUrl = headUrl;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getNumber() {
        return number;
    }

    /** Whether its banner has played; a played banner is not shown again. */
    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
