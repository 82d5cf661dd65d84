-- Store of the RTZ server: each record is kept as the JSON of its object.

CREATE TABLE IF NOT EXISTS rtz32_program
(
	device VARCHAR(100) NOT NULL,
	program INTEGER NOT NULL,
	data TEXT NOT NULL,
	PRIMARY KEY (device, program)
);

CREATE TABLE IF NOT EXISTS rtz32_configuration
(
	device VARCHAR(100) NOT NULL,
	datetime BIGINT NOT NULL,
	data TEXT NOT NULL,
	PRIMARY KEY (device, datetime)
);
