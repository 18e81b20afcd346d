/*
 * Loads named statements from every conf/sql-*.xml resource into a native SQL map and an HQL map,
 * picking for each key the variant written for the configured database. init must run before
 * getSQL or getHQL, which otherwise throw NullPointerException. Each child of a file's root is one
 * statement with a key attribute. A child named after the database type holds native SQL, and a
 * child named default holds HQL unless marked type="sql". The database type comes from the driver
 * class name, and Oracle versions above 11 are told apart by querying the version banner.
 */
package com.zk.common.util;

import com.zk.common.dao.BaseDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.Resource;

/**
 * SQL语句帮助类<br>
 * 支持SQL节点的设置，使用<code>getSQL</code>方法获得SQL语句
 *
 */
public class SQLUtil {

  private static Map<String, String> sqlMap = null;
  /**
   * HQL语句
   */
  private static Map<String, String> hqlMap = null;
  /**
   * These strings serve both as substrings looked for in the driver class name and as child
   * element names read from the XML.
   */
  private static String MYSQL = "mysql";
  private static String JTDS = "jtds";
  private static String SQLSERVER = "sqlserver";
  private static String ORACLE = "oracle";
  private static String ORACLE12 = "oracle12";
  private static String DEFAULT = "default";
  private static String POSTGRESQL = "postgresql";
  private static String H2 = "h2";
  private static Logger log = Logger.getLogger(SQLUtil.class);

  public static String getSQL(String key) {
    // An unknown key gives null.
    return sqlMap.containsKey(key) ? sqlMap.get(key) : null;
  }

  public static String getHQL(String key) {
    return hqlMap.containsKey(key) ? hqlMap.get(key) : null;
  }

  @SuppressWarnings("unchecked")
  public static void init() {

    try {

      // Fresh maps are built on every call, so calling init again reloads all files.
      sqlMap = new HashMap<String, String>(300, 0.75f);
      hqlMap = new HashMap<String, String>(300, 0.75f);

      String dbType = getDBType();

      List<InputStream> ins = getAllXMLSqlFile();
      SAXReader saxReader = new SAXReader();
      for (InputStream in : ins) {
        Document document = saxReader.read(in);
        Element root = document.getRootElement();

        String label = "";
        for (Iterator<?> iter = root.elementIterator(); iter.hasNext();) {
          Element element = (Element) iter.next();
          String sqlKey = element.attributeValue("key");
          String sqlValue = "";
          String type = "";

          // The first definition of a key wins across all files, and later ones are logged and
          // skipped.
          if (sqlMap.containsKey(sqlKey) || hqlMap.containsKey(sqlKey)) {
            log.error("Repeat SQL : [key:" + sqlKey + "]");
            continue;
          }

          if (element.elements().size() <= 0) {
            log.error("Object is null!===[key:" + sqlKey + "]");
            continue;
          }

          // load local sql(default & local sql type equal to none)
          label = dbType;
          // A child for the database type takes precedence over default.
          Element temp = element.element(label);
          
          // On Oracle versions above 11, a key without an oracle12 child falls back to its oracle
          // child.
          if(temp == null && ORACLE12.equals(label)){
            temp = element.element(ORACLE);
          }
          
          if (temp != null) {
            sqlValue = temp.getTextTrim();
            type = temp.attributeValue("type");

            // A database-specific child may be untyped or type="sql". Any other type drops the key
            // entirely, because the continue also skips the default lookup.
            if (type != null && !type.equals("sql")) {
              log.error(
                  "Type error!Local SQL type can't be " + type + "!==" + "[key:" + sqlKey + "],[type:" + label + "]");
              continue;
            }

            sqlMap.put(sqlKey, sqlValue);
            continue;
          }

          // load default hql
          label = DEFAULT;
          temp = element.element(label);
          if (temp != null) {
            sqlValue = temp.getTextTrim();
            type = temp.attributeValue("type");

            // With type absent or "hql", the text goes to the HQL map. With <default type="sql">,
            // it lands in the SQL map and getHQL returns null for that key. Other types are logged
            // and the key stays undefined.
            if (type == null || type.equals("hql")) {
              hqlMap.put(sqlKey, sqlValue);
            } else if (type.equals("sql")) {
              sqlMap.put(sqlKey, sqlValue);
            } else {
              log.error("Type error!Default type can't be " + type + "===[key:" + sqlKey + "],[type:" + label + "]");
            }

          }
        }
        // The stream is closed only after a successful parse; a parse error aborts init with a
        // RuntimeException.
        in.close();
      }
    } catch (Exception e) {
      log.error("SQLUtil exception:", e);
      throw new RuntimeException("SQLUtil exception", e);
    }

  }

  /**
   * 获取数据库类型
   */
  private static String getDBType() {

    String driverClassName = PropertiesUtil.getValue("datasource.driverClassName");

    // Checked in this order. A jtds driver is treated as sqlserver, and an unmatched driver gives
    // null.
    if (driverClassName.contains(MYSQL)) {
      return MYSQL;
    } else if (driverClassName.contains(SQLSERVER) || driverClassName.contains(JTDS)) {
      return SQLSERVER;
    } else if (driverClassName.contains(ORACLE)) {
        try {
          BaseDao baseDao = (BaseDao) ApplicationContextUtil.getContext().getBean("baseDao");
          ArrayList<String> rows = (ArrayList<String>) baseDao.executeSQL("select banner from sys.v_$version");
          // Null rows keep the plain oracle type.
          if(rows != null){
            // 取第三行的第二列作为版本号，主版本号大于11时按oracle12处理
            String banner = rows.get(2);
            // The second whitespace-separated token of that row is the version, so "12.1.0.2.0"
            // gives major version 12. Any exception, such as too few rows or a non-numeric token,
            // is logged and the plain oracle type is used.
            String version = banner.split("\\s+")[1];
            String [] vs = version.split("\\.");
            String majorVersion = vs[0];
            if(Integer.valueOf(majorVersion) > 11){
              return ORACLE12;
            }
          }                              
        } catch (Exception e) {
          log.error("", e);
        }
        return ORACLE;
    } else if (driverClassName.contains(POSTGRESQL)) {
      return POSTGRESQL;
    } else if (driverClassName.contains(H2)) {
      return H2;
    } else {
      return null;
    }
  }

  /**
   * 获取classes目录下所有以sql-开头、以.xml结尾的文件
   */
  private static List<File> getAllXMLFile() throws ClassNotFoundException {

    List<File> xmlFileList = new ArrayList<>();

    String path = ClassUtil.getClassPath();

    File fileDir = new File(path);

    File[] files = fileDir.listFiles();
    String fileName = null;

    // Only regular files directly in the class path directory are considered, not subdirectories.
    for (File file : files) {

      if (file.isFile()) {

        fileName = file.getName();

        // 判断文件名是否以sql-开头，以.xml结尾
        if (fileName.startsWith("sql-") && fileName.endsWith(".xml")) {
          xmlFileList.add(file);
        }
      }
    }

    return xmlFileList;
  }

  /**
   * 获取conf/sql-*.xml资源文件的输入流
   */
  private static List<InputStream> getAllXMLSqlFile() {
    List<InputStream> xmlInputStreamList = new ArrayList<>();
    // These are the streams init parses. One unreadable resource aborts the whole load with a
    // RuntimeException.
    Resource[] resources =  ResourceUtil.loadResources("conf/sql-*.xml");
    for(Resource resource : resources){
      try {
        xmlInputStreamList.add(resource.getInputStream());
        log.info("load success: " + resource.getFilename());
      } catch (IOException e) {
        log.info("load error: " + resource.getFilename());
        throw new RuntimeException(e);
      }
    }
    return xmlInputStreamList;
  }

  public static void main(String[] args){

    
  }

}
