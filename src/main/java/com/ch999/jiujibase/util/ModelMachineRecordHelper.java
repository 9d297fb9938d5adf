/*
 * Keeps per-category lists of records in preferences under the single map key
 * model_machine_record. Each map value is the Gson JSON of a ModelMachineRecordEntity and its
 * RecordBean list. saveRecord adds minutes to the record that matches both ppid and shop id, or
 * appends a new record. getRecord decodes every category. deleteRecord removes a record by ppid
 * and drops the category once its list is empty. Each call reads the stored map, changes it and
 * writes the whole map back.
 */
package com.ch999.jiujibase.util;

import com.ch999.jiujibase.data.ModelMachineRecordEntity;
import com.google.gson.Gson;
import com.gardevex.mylib.Tools.Logs;
import com.gardevex.mylib.Tools.Tools;

import config.PreferencesProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelMachineRecordHelper {

    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to obtain it.
     */
    private static final ModelMachineRecordHelper INSTANCE = new ModelMachineRecordHelper();
    private ModelMachineRecordEntity entity;

    private ModelMachineRecordHelper() {
    }

    public static ModelMachineRecordHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A missing or empty entry for the category starts a new entity with one record. Otherwise the
     * durations are summed: an existing 5 for the same ppid and shop plus a minute of 3 stores 8.
     * On the update path ppid and shopID must be non-null, because equals is called on them.
     */
    public void saveRecord(String categoryID, String ppid, String shopID, long minute) {
        Map<String, String> recordMap = PreferencesProcess.getMap("model_machine_record");
        if (recordMap == null) {
            recordMap = new HashMap<>();
        }
        String info = null;
        if (Tools.isEmpty(recordMap.get(categoryID))) {
            ModelMachineRecordEntity entity = new ModelMachineRecordEntity(categoryID);
            List<ModelMachineRecordEntity.RecordBean> recordBeans = new ArrayList<>();
            ModelMachineRecordEntity.RecordBean recordBean = new ModelMachineRecordEntity.RecordBean(shopID, ppid, minute);
            recordBeans.add(recordBean);
            entity.setRecordBeans(recordBeans);
            info = new Gson().toJson(entity);
            recordMap.put(categoryID, info);
        } else {
            info = recordMap.get(categoryID);
            ModelMachineRecordEntity entity = new Gson().fromJson(info, ModelMachineRecordEntity.class);
            int index = -1;
            for (int i = 0; i < entity.getRecordBeans().size(); i++) {
                // A record matches only when both ppid and shop id match; the same ppid at another
                // shop becomes a separate record.
                if (ppid.equals(entity.getRecordBeans().get(i).getPpid()) && shopID.equals(entity.getRecordBeans().get(i).getShopid())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                entity.getRecordBeans().get(index).setDuration(entity.getRecordBeans().get(index).getDuration() + minute);
            } else {
                ModelMachineRecordEntity.RecordBean recordBean = new ModelMachineRecordEntity.RecordBean(shopID, ppid, minute);
                entity.getRecordBeans().add(recordBean);
            }
            recordMap.put(categoryID, new Gson().toJson(entity));
        }
        Logs.Debug("演示机：储存后记录" + recordMap.toString());
        // The whole map is written back, so each save rewrites every category.
        PreferencesProcess.putMap("model_machine_record", recordMap);
    }

    /**
     * Decodes one entity per stored category, in the map's key iteration order. It returns an
     * empty list when nothing is stored.
     */
    public List<ModelMachineRecordEntity> getRecord() {
        List<ModelMachineRecordEntity> recordEntities = new ArrayList<>();
        Map<String, String> recordMap = PreferencesProcess.getMap("model_machine_record");
        if (recordMap != null) {
            Set<String> keys = recordMap.keySet();
            for (String key : keys) {
                recordEntities.add(new Gson().fromJson(recordMap.get(key), ModelMachineRecordEntity.class));
            }
        }
        return recordEntities;
    }

    /**
     * Matches on ppid only, ignoring the shop, and removes just the first match. Any exception is
     * printed and swallowed; because the write comes last, a failure before it leaves the stored
     * data as it was.
     */
    public void deleteRecord(String ppid, String categoryID) {
        try {
            Map<String, String> recordMap = PreferencesProcess.getMap("model_machine_record");
            if (recordMap != null) {
                String info = null;
                ModelMachineRecordEntity entity = new Gson().fromJson(recordMap.get(categoryID), ModelMachineRecordEntity.class);
                int index = -1;
                for (int i = 0; i < entity.getRecordBeans().size(); i++) {
                    if (ppid.equals(entity.getRecordBeans().get(i).getPpid())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    entity.getRecordBeans().remove(index);
                    // An emptied category is removed from the map rather than kept with an empty
                    // list.
                    if (entity.getRecordBeans().size() > 0) {
                        info = new Gson().toJson(entity);
                        recordMap.put(categoryID, info);
                    } else {
                        recordMap.remove(categoryID);

                    }
                    Logs.Debug("演示机：移除后数据" + recordMap.toString());
                    PreferencesProcess.putMap("model_machine_record", recordMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
