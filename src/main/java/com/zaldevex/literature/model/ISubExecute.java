package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.SubPresenterListener;

public interface ISubExecute {

    /**
     * Both calls identify the user by userid.
     */
    void getSubList(String userid, SubPresenterListener lister);

    void delAuto(String userid, String articleid, SubPresenterListener lister);
}
