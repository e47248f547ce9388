/*
 * Runs jOOQ's code generator against the MariaDB schema named by a DbConf, and takes the
 * credentials, driver and URL from that DbConf. Every table of that schema is included, dates and
 * times map to java.time types, and no DAOs or POJOs are generated. Exceptions during generation
 * are printed, not passed to the caller.
 */
package system.db;

import org.jooq.codegen.GenerationTool;
import org.jooq.meta.jaxb.Configuration;
import org.jooq.meta.jaxb.Database;
import org.jooq.meta.jaxb.Generate;
import org.jooq.meta.jaxb.Generator;
import org.jooq.meta.jaxb.Jdbc;
import org.jooq.meta.jaxb.Logging;
import org.jooq.meta.jaxb.Target;

import system.tools.TString;

public class JooqGenerator {
	public static void generate(DbConf dbConf, String packageName, String targetDir) {

		Configuration conf = new Configuration();

		Jdbc jdbc = new Jdbc();
		jdbc.setUser(dbConf.getUser());
		jdbc.setPassword(dbConf.getPassword());
		jdbc.setSchema(dbConf.getDbName());
		jdbc.setDriver(dbConf.getDriver());
		StringBuilder sb = new StringBuilder(dbConf.getUrl());
		jdbc.setUrl(sb.toString());

		conf.setJdbc(jdbc);

		Generator generator = new Generator();
		generator.setName("org.jooq.codegen.JavaGenerator");

		Generate generate = new Generate();
		generate.setJavaTimeTypes(true);
		generate.setDaos(false);
		generate.setPojos(false);

		generator.setGenerate(generate);

		Database database = new Database();
		database.setName("org.jooq.meta.mariadb.MariaDBDatabase");
		database.setInputSchema(dbConf.getDbName());
		database.setIncludes(".*");
		database.setExcludes("");

		generator.setDatabase(database);

		// A target is set only when both the package name and the directory are non-empty;
		// otherwise jOOQ's default target settings apply.
		if (TString.isSet(packageName) && TString.isSet(targetDir)) {
			Target target = new Target();
			target.setPackageName(packageName);
			target.setDirectory(targetDir);
			generator.setTarget(target);
		}

		conf.setGenerator(generator);
		conf.setLogging(Logging.DEBUG);

		try {
			GenerationTool.generate(conf);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
