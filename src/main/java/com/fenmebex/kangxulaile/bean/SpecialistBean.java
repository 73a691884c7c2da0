/*
 * Models a two-level tree of id, status and name nodes and builds it from a JSON string with
 * org.json. getListSpecialist reads the array data.childlist as parent nodes and each parent's own
 * childlist as its children, keeping JSON order. hasChildlist only tests that the top-level array
 * exists, so a true result does not promise that every nested childlist is present. Child nodes
 * keep a null specList.
 */
package com.fenmebex.kangxulaile.bean;

import com.fenmebex.util.TextSetType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialistBean implements Serializable {
    private int id;
    private int status;
    private String name;
    /**
     * Holds a node's child nodes. The three-argument and empty constructors leave it null.
     */
    private List<SpecialistBean> specList;


    public SpecialistBean(int id, int status, String name) {
        super();
        this.id = id;
        this.status = status;
        this.name = name;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SpecialistBean> getSpecList() {
        return specList;
    }

    public void setSpecList(List<SpecialistBean> specList) {
        this.specList = specList;
    }


    public SpecialistBean(int id, int status, String name, List<SpecialistBean> specList) {
        super();
        this.id = id;
        this.status = status;
        this.name = name;
        this.specList = specList;
    }


    public SpecialistBean() {
        super();
    }


    /** True when json holds the "childlist" array under "data" that getListSpecialist reads. */
    public static boolean hasChildlist(String json) {
        try {
            new JSONObject(json).getJSONObject("data").getJSONArray("childlist");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Any missing key or wrong type throws, and the catch prints the stack trace and returns what
     * was built so far. A parent is added only after all its children parse. So if the third
     * parent lacks childlist, the first two parents come back and the third is dropped whole. If
     * data itself is missing, the result is an empty list, never null.
     */
    public static List<SpecialistBean> getListSpecialist(String json) {
        List<SpecialistBean> speclList = new ArrayList<SpecialistBean>();
        try {
            JSONObject datajson = new JSONObject(json);
            JSONObject dataArray = datajson.getJSONObject("data");
            JSONArray scheduleList = dataArray.getJSONArray("childlist");
            for (int i = 0; i < scheduleList.length(); i++) {
                JSONObject scheduleobj = scheduleList.getJSONObject(i);
                SpecialistBean specialistBean = new SpecialistBean();
                List<SpecialistBean> listSpec = new ArrayList<SpecialistBean>();
                JSONArray timeList = scheduleobj.getJSONArray("childlist");
                for (int j = 0; j < timeList.length(); j++) {
                    JSONObject timeListobj = timeList.getJSONObject(j);
                    SpecialistBean speciaChilderlist = new SpecialistBean();
                    speciaChilderlist.setId(timeListobj.getInt("id"));
                    // Child names pass through TextSetType.stringFilter, while the parent name
                    // below is stored exactly as read.
                    speciaChilderlist.setName(TextSetType.stringFilter(timeListobj.getString("name")));
                    speciaChilderlist.setStatus(timeListobj.getInt("status"));
                    listSpec.add(speciaChilderlist);
                }
                specialistBean.setId(scheduleobj.getInt("id"));
                specialistBean.setName(scheduleobj.getString("name"));
                specialistBean.setStatus(scheduleobj.getInt("status"));
                specialistBean.setSpecList(listSpec);
                speclList.add(specialistBean);
            }
            return speclList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speclList;
    }

}
