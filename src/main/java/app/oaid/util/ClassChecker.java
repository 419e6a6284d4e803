package app.oaid.util;

public class ClassChecker {

    /**
     * 判断class是否存在
     * @param className class类名
     * @return true: 存在，false：不存在
     */
    public static boolean classExists(String className) {
        try {
            // Loads and initializes the class. Only Exceptions yield false; Errors propagate.
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
