/*
 * Declares one ranking fetch keyed by a rank_type string, whose result goes to an IRankingView.
 */
package com.zaldevex.literature.model;

import com.zaldevex.literature.listener.IRankingView;

public interface IRankingExecute {

    void getRanking(String rank_type, IRankingView rankingView);
}
