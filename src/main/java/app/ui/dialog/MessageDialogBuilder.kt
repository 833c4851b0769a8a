package app.ui.dialog

import androidx.appcompat.app.AlertDialog

/** Builds the app's message dialogs. */
typealias MessageDialogBuilder = AlertDialog.Builder
