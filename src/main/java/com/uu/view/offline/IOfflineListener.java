/*
 * Callbacks for one offline area's download lifecycle; onProgress carries no area and only signals
 * a change.
 */
package com.uu.view.offline;

public interface IOfflineListener
{
    void onStart(OfflineAreaInfo aInfo);
    
    void onResume(OfflineAreaInfo aInfo);
    
    void onProgress();
    
    void onPause(OfflineAreaInfo aInfo);
    
    void onError(OfflineAreaInfo aInfo);
    
    void onComplete(OfflineAreaInfo aInfo);
    
}
