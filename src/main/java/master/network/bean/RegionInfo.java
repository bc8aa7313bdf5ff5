/*
 * Immutable region record: the constructor sets every field and there are only getters, so an
 * instance can be shared between lists without being changed.
 */
package master.network.bean;

/**
 * 城市库里的一个地区：省（级别 1）、市（级别 2）或区县（级别 3），parentId 是上一级的 id。
 */
public class RegionInfo {
    private int id;
    private int parentId;
    private String name;

    public RegionInfo(int id, int parentId, String name) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }
}
