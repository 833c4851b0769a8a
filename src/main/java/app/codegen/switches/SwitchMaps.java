package app.codegen.switches;

import app.codegen.model.OverrideKind;

public final class SwitchMaps {

    // Maps each OverrideKind ordinal to its switch case label; 0 means no case.
    public static final int[] $SwitchMap$app$codegen$model$OverrideKind = new int[OverrideKind.values().length];

    static {
        // Only OVERRIDABLE gets a label; every other kind stays 0.
        $SwitchMap$app$codegen$model$OverrideKind[OverrideKind.OVERRIDABLE.ordinal()] = 1;
    }
}
