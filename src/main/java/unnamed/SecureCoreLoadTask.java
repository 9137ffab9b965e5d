/*
 * Setup task that finds a decompressed SD core file and chains a CoreLoadTask to load it with
 * adjusted verification flags. A settings flag can turn this off. Before locating the file, it
 * registers success, exception, setup and switch callbacks on itself. The child gets this task as
 * parent, along with its context and options. This task then drops its context reference, runs
 * prepareNext, and starts the child. The stage variable moves from start to skipped, to
 * core-missing, or to verified.
 */
package unnamed;

public class SecureCoreLoadTask extends CoreSetupTask {
    /**
     * Stage codes, set in the static block below to the distinct bits 2, 4, 8 and 16.
     */
    public static long STAGE_CORE_MISSING;
    public static long STAGE_SKIPPED;
    public static long STAGE_START;
    public static long STAGE_VERIFIED;
    /**
     * Tag used in the debug log, in the stat log, and in the missing-core error message.
     */
    public static String logTag = "ap";

    /**
     * Every Throwable is caught, printed and handed to the "exception" callback, never rethrown.
     * The finally block logs the last stage reached, even on the early return.
     */
    public void run() {
        // Records how far the setup got; logged on every exit path
        long stat = STAGE_START;
        try {
            StartupStats.instance.mark("csc_scftc");
            // Any suffix value other than "0", null included, skips loading and records
            // STAGE_SKIPPED.
            if (!"0".equals((String) GlobalSettings.get("process_private_data_dir_suffix"))) {
                stat = STAGE_SKIPPED;
                return;
            }

            ((SetupTask) ((SetupTask) ((SetupTask) this.onEvent("success", new SuccessCallback(this))).onEvent("exception", new ExceptionCallback(this))).onEvent("setup", new SetupCallback(this))).onEvent("switch", new SwitchCallback(this));
            String str = CorePaths.getSdCoreDecFilePath(getContext().getApplicationContext());
            SdkLog.debug(logTag, ".run sdCoreDecFilePath: " + str);
            // An empty path means no core file was found; the SetupException with code 3036 is
            // caught below and fired as the exception event.
            if (StringUtils.isEmpty(str)) {
                stat = STAGE_CORE_MISSING;
                StartupStats.instance.mark("csc_scfe");
                throw new SetupException(3036, logTag + " not found uc core");
            }

            // The stage moves to verified before the policy flags are adjusted.
            stat = STAGE_VERIFIED;
            // VERIFY_POLICY must be present in options, because the Integer is unboxed for the bit
            // operations below.
            Integer verifyPolicyFlag = (Integer) options.get("VERIFY_POLICY");
            String policy = GlobalSettings.getString("sc_vrfplc");
            // Policy sc_vrfaha ORs in the low seven bits and the top two bits, so 0 becomes
            // 0xc000007f; any unknown policy leaves the flag unchanged.
            if ("sc_vrfaha".equals(policy)) {
                verifyPolicyFlag |= 0xc000007f;
            } else if ("sc_vrfahs".equals(policy)) {
                // Policy sc_vrfahs sets the same bits and then clears bit 31, so 0 becomes
                // 0x4000007f.
                verifyPolicyFlag = (verifyPolicyFlag | 0xc000007f) & 0x7fffffff;
            }

            StartupStats.instance.mark("csc_scfd");
            // The child load task takes this task as parent and receives its context and options.
            ChainedTask<SetupTask, SetupTask> loadTask = new CoreLoadTask();
            loadTask.setParent(this);
            SetupTask setupTask = (SetupTask) loadTask;
            setupTask.setContext(setupContext);
            setupTask.setOptions(options);
            // Dex, so, res and config paths are set to null, and the zip path is set to the
            // located core file. Class loading is turned off and scst_flag is set.
            SetupTask configuredTask = (SetupTask) ((SetupTask) ((SetupTask) ((SetupTask) ((SetupTask) ((SetupTask) ((SetupTask) ((SetupTask) ((SetupTask) setupTask
                    .setOption("VERIFY_POLICY", verifyPolicyFlag)).setOption("dexFilePath", null)).setOption("soFilePath", null))
                    .setOption("resFilePath", null)).setOption("ucmCfgFile", null)).setOption("ucmKrlDir", null))
                    .setOption("ucmZipFile", str)).setOption("scst_flag", Boolean.TRUE)).setOption("bo_enable_load_class", Boolean.FALSE);
            // The context reference is cleared only after it has been handed to the child.
            setupContext = null;
            prepareNext();
            configuredTask.start();
        } catch (Throwable e) {
            e.printStackTrace();
            fire("exception", e);
        } finally {
            StatLogger.log(".run stat: ", stat, logTag);
        }
    }

    static {
        STAGE_START = 2;
        STAGE_VERIFIED = 4;
        STAGE_CORE_MISSING = 8;
        STAGE_SKIPPED = 16;
    }
}
