package sx.education;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import apiserver.ApiServer;

/**
 * Starts the API stand-in before Robolectric creates the Application, points the app at it with
 * the sx.api.base setting, and shares the one server with the tests inside the sandbox.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        System.setProperty("sx.api.base", ApiServer.startShared().base());
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("apiserver").build();
    }
}
