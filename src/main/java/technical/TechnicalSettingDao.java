package technical;

/**
 * The technical settings store as the app implements it.
 */
public interface TechnicalSettingDao extends dao.TechnicalSettingDao {
}
