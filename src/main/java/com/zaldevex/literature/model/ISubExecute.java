package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.SubPresenterListener;

public interface ISubExecute {

    /**
     * Both calls identify the user by token rather than user id.
     */
    void getSubList(String token, SubPresenterListener lister);

    void delAuto(String token, String url, SubPresenterListener lister);
}
