package com.valrevan.immediateposition.ui.dialogfragment;

/**
 * Bottom dialog that picks one asset version by name; the same picker as {@link PeriodPickerDialog}.
 */
public class VersionPickerDialog extends PeriodPickerDialog {

    public static class VersionPickerBuilder extends PeriodPickerDialog.Builder<VersionPickerBuilder> {
        public VersionPickerBuilder() {
            super(new VersionPickerDialog());
        }

        public VersionPickerDialog build() {
            return (VersionPickerDialog) dialog;
        }
    }
}
