/*
 * Runs the file-clearing step of log out as one chain of callbacks. It deletes mission output and
 * imported files, mission data logs, mission plan files and their sync queues, flight sync queues
 * and boundaries, then logs out of the terrain source. Finally it tells the machine it has
 * finished. Each step begins only when the one before it calls back, so the nesting in go sets the
 * order.
 */
package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilesLogOutState(override var machine: LogOutStateMachine) : LogOutState {

    fun goToNext() {
        // Ends the whole machine rather than handing off to another state, since this is the last
        // log-out step.
        machine.finished()
    }

    private fun deleteCSVs(completionHandler:() -> Unit) {
        machine.activity.missionDataLogger.deleteEverything {  // delete mission output data
            machine.activity.importedFileController.removeAllActiveFiles {    // delete imported files
                completionHandler()
            }
        }
    }

    private fun deleteMissionDataLogs(completionHandler:() -> Unit) {
        machine.activity.missionDataLogger.deleteEverything {  // delete mission output data
            completionHandler()
        }
    }

    fun deleteFlightSyncFiles (completionHandler:() -> Unit) {
        machine.activity.flightSync.deleteQueues {
            completionHandler()
        }
    }

    fun deleteMissionPlanFiles (completionHandler:() -> Unit) {
        // The two plan files are deleted on the IO dispatcher to keep file work off the caller's
        // thread; File.delete returns false for a missing file instead of throwing.
        CoroutineScope(Dispatchers.IO).launch {
            // delete mission plan storage files
            File(MMEFileUtilities.getAppSupportPath(machine.activity.accountManager.application) + "MissionPlans.json").delete()
            File(MMEFileUtilities.getAppSupportPath(machine.activity.accountManager.application) + "ActiveMissionPlans.json").delete()

            machine.activity.missionPlanSync.clearDeletedMissionPlans {
                machine.activity.missionPlanSync.clearQueueFiles {
                    // The completion is posted back to Main, so the later steps (flight sync,
                    // boundaries, terrain) start on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler()
                    }
                }
            }
        }
    }

    fun deletedBoundaryFiles (completionHandler:() -> Unit) {
        machine.activity.mmeBoundariesHandler.logout() {
            completionHandler()
        }
    }

    /**
     * If any step never calls its handler, the chain stalls and finished is never reached.
     */
    override fun go() {
        deleteCSVs {
            deleteMissionDataLogs {
                deleteMissionPlanFiles {
                    deleteFlightSyncFiles {
                        deletedBoundaryFiles {
                            machine.activity.terrainDataSourceManager.logout {  // log out of the terrain data source manager
                                goToNext()
                            }
                        }
                    }
                }
            }
        }
    }
}
