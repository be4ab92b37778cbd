/*
 * Adds a list of data entries to the shared Response; no constructor presets it, so it is null
 * until set.
 */
package cn.norbedor.yibo.entity;

import cn.norbedor.yibo.entity.json.Response;

import java.util.List;

public class FindDataResponse extends Response {
    private List<FindDataEntity> data;

    public List<FindDataEntity> getData() {
        return data;
    }

    public void setData(List<FindDataEntity> data) {
        this.data = data;
    }

}
