/*
 * Function object that sends the given state's activity back to the main menu when invoked.
 */
package com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states

private class GoBackToMainMenuAction(private val suState:ProductConnectedSUState): () -> Unit {
        override fun invoke() {
            suState.activity.goBackToMainMenu()
        }
    }
