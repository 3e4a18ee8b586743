/*
 * Binds the forget-password screen's views to fields and passes all binding work on to the
 * included title layout. bind accepts a root view only if its tag names this layout. The
 * constructor then maps the view tree into a 12-slot array, and the static tables say which slot
 * each id and the include occupy. The screen has no variables of its own, so invalidateAll,
 * hasPendingBindings and executeBindings keep only their own dirty word and forward each call to
 * the title binding, which is the single observed child (local field 0).
 */
package com.uu.uunavi.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;

public class ForgetPasswordBinding extends ViewDataBinding {
    /**
     * Slot 0 (the root) contains one include, title_layout, which is placed at slot 1 of the
     * bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids to slots 2 through 11 of the bindings array, so mapBindings can place the
     * plain views.
     */
    private static final SparseIntArray viewsWithIds;
    public final TextView identifyingCodeText;
    public final EditText inputPasswordAgainEdit;
    public final EditText inputPasswordEdit;
    public final TitleLayoutBinding titleLayout;
    public final TextView passwordAgainText;
    public final TextView passwordText;
    public final Button phoneCodeButton;
    public final EditText phoneCodeEdit;
    public final Button phoneRegisterFinishButton;
    public final TextView phoneText;
    public final EditText phoneNumEdit;
    private final LinearLayout rootLayout;
    /**
     * Bit 0x1 marks a change reported by the title binding and bit 0x2 a full invalidation; it is
     * read and written under this object's lock.
     */
    private long dirtyFlags;

    public ForgetPasswordBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 1 reserves one observed local field, which onFieldChange receives as id 0.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, ForgetPasswordBinding.viewsWithIds);
        this.identifyingCodeText = (TextView) bindings[5];
        this.inputPasswordAgainEdit = (EditText) bindings[10];
        this.inputPasswordEdit = (EditText) bindings[8];
        (this.rootLayout = (LinearLayout) bindings[0]).setTag((Object) null);
        this.passwordAgainText = (TextView) bindings[9];
        this.passwordText = (TextView) bindings[7];
        this.phoneCodeButton = (Button) bindings[3];
        this.phoneCodeEdit = (EditText) bindings[6];
        this.phoneRegisterFinishButton = (Button) bindings[11];
        this.phoneText = (TextView) bindings[2];
        this.phoneNumEdit = (EditText) bindings[4];
        // Slot 1 holds the binding built for the included title layout, as set up in
        // includedLayouts.
        this.titleLayout = (TitleLayoutBinding) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any earlier bits are replaced by the
            // full-invalidation bit.
            this.dirtyFlags = 2L;
        }
        // Invalidates the included title too, so it rebinds along with this screen.
        this.titleLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the title binding counts as pending here, because executeBindings runs
        // it.
        if (this.titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // No variable ids are accepted, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onTitleLayoutChange((TitleLayoutBinding) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onTitleLayoutChange(final TitleLayoutBinding titleLayoutBinding, final int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    // Only property id 0 of the title binding marks this screen dirty; other ids
                    // return false and do not trigger a rebind.
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are read and cleared under the lock, so a change that arrives during the
            // rebind schedules another rebind instead of being lost.
            this.dirtyFlags = 0L;
        }
        this.titleLayout.executePendingBindings();
    }

    public static ForgetPasswordBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a view tagged for this layout is accepted; any other tag, including null, throws.
        if ("layout/forget_password_0".equals(view.getTag())) {
            return new ForgetPasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        (viewsWithIds = new SparseIntArray()).put(R.id.phone_text, 2);
        ForgetPasswordBinding.viewsWithIds.put(R.id.phone_codeButton, 3);
        ForgetPasswordBinding.viewsWithIds.put(R.id.phonenum_EditText, 4);
        ForgetPasswordBinding.viewsWithIds.put(R.id.identifying_code_text, 5);
        ForgetPasswordBinding.viewsWithIds.put(R.id.phone_code_edit, 6);
        ForgetPasswordBinding.viewsWithIds.put(R.id.passwotd_tv, 7);
        ForgetPasswordBinding.viewsWithIds.put(R.id.input_password_edit, 8);
        ForgetPasswordBinding.viewsWithIds.put(R.id.password_again_tv, 9);
        ForgetPasswordBinding.viewsWithIds.put(R.id.input_password_again_edit, 10);
        ForgetPasswordBinding.viewsWithIds.put(R.id.phoneRegisterFinishBtn, 11);
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        ForgetPasswordBinding.includedLayouts.setIncludes(0, new String[]{"title_layout"}, new int[]{1}, new int[]{R.layout.title_layout});
    }
}
