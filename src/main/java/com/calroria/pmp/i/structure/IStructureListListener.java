package com.calroria.pmp.i.structure;

import com.calroria.pmp.core.structure.StructureGroup;

import java.util.List;

/**
 * Reports an organisation's structure groups, or an error.
 */
public interface IStructureListListener {
    void onLoadStructureList(List<StructureGroup> dataList);

    void onFailure(String errMsg);
}
