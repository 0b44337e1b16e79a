/*
 * Declares feedback calls: sending a message with contact details and either no file, one file or
 * an array of files, plus fetching a feedback notice, all reporting to an
 * OptionsPresenterListener.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.intel.OptionsPresenterListener;

import java.io.File;

public interface IFeedOptionsExecute {
    void upLoadFile(String message,String contacts,File file,OptionsPresenterListener lister);

    void feedOptions(String message, String contacts,OptionsPresenterListener lister);

    void upLoadFile(String message, String contacts, File[] file, OptionsPresenterListener lister);

    void getFeedNotice(OptionsPresenterListener lister);
}
