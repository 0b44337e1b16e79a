/*
 * getRank passes the section and the IRankingView straight to the RankingExecuteImpl created in
 * the constructor, which reports results to that view itself.
 */
package com.zaldevex.literature.presenter;

import com.zaldevex.literature.listener.IRankingView;
import com.zaldevex.literature.model.IRankingExecute;
import com.zaldevex.literature.model.RankingExecuteImpl;

public class RankingPresneter {
    private IRankingView iRankingView;
    private IRankingExecute iRankingExecute;
    public RankingPresneter(IRankingView iRankingView){
        this.iRankingView=iRankingView;
        iRankingExecute=new RankingExecuteImpl();
    }
    public void getRank(String section){
        iRankingExecute.getRanking(section,iRankingView);
    }
}
