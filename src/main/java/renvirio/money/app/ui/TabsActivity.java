package renvirio.money.app.ui;

/**
 * Request codes of the study screens. InfoFormacionFragment starts TestActivity with
 * REQUEST_CODE_TEST and FormacionItemActivity with REQUEST_CODE_RUN_TEST, and tells the results
 * apart by them. Both must differ and fit in 16 bits, since a support Fragment keeps its own index
 * in the upper bits of the code.
 */
public final class TabsActivity {

    public static final int REQUEST_CODE_TEST = 1;
    public static final int REQUEST_CODE_RUN_TEST = 2;
}
